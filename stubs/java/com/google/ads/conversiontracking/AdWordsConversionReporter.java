// Stand-in for the AdWords conversion reporter: keeps the reports sent, each as "id label value";
// a conversion that is not repeatable is sent only once.
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdWordsConversionReporter {
    private static final List<String> reports = new ArrayList<>();

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean repeatable) {
        String report = conversionId + " " + label + " " + value;
        if (repeatable || !reports.contains(report)) reports.add(report);
    }

    public static List<String> getReports() {
        return reports;
    }
}
