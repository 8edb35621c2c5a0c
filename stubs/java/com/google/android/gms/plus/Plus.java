// Stand-in for Google+'s API entry points: the signed-in person, the people visible to them (from GoogleDevice),
// and the app's default account.
package com.google.android.gms.plus;

import com.google.android.gms.common.GoogleDevice;
import com.google.android.gms.common.api.*;
import com.google.android.gms.plus.model.people.*;

public final class Plus {
    public static final class PeopleApi {
        public static Person getCurrentPerson(GoogleApiClient client) {
            return client.isConnected() ? GoogleDevice.account() : null;
        }

        public static PendingResult<People.LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
            final Status status = new Status(client.isConnected() ? CommonStatusCodes.SUCCESS : CommonStatusCodes.SIGN_IN_REQUIRED);
            final PersonBuffer people = new PersonBuffer(GoogleDevice.visiblePeople()); // one page holds them all
            return PendingResults.immediatePendingResult((People.LoadPeopleResult) new People.LoadPeopleResult() {
                @Override
                public Status getStatus() {
                    return status;
                }

                @Override
                public PersonBuffer getPersonBuffer() {
                    return people;
                }
            });
        }
    }

    public static final class AccountApi {
        // The device has one account, which the next connect picks again: there is no other choice to forget.
        public static void clearDefaultAccount(GoogleApiClient client) {
        }
    }
}
