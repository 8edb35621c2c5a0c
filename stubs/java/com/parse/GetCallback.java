// Stand-in for the Parse SDK's GetCallback: one object, or null and the error.
package com.parse;

public interface GetCallback<T extends ParseObject> {
    void done(T object, ParseException e);
}
