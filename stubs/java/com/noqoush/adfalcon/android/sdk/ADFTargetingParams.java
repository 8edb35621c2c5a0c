// Stand-in for the AdFalcon SDK's ADFTargetingParams: who the ad is for, sent with the ad request.
package com.noqoush.adfalcon.android.sdk;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ADFTargetingParams {
    private Date birthdate;
    private int gender;
    private double latitude;
    private double longitude;
    private final List<String> keywords = new ArrayList<>();

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }

    public void setLocationLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLocationLatitude() {
        return latitude;
    }

    public void setLocationLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLocationLongitude() {
        return longitude;
    }

    public List<String> getKeywords() {
        return keywords;
    }
}
