/*
 * Holds a native pointer and declares the native get and set calls that the typed subclasses route
 * their packed arguments through.
 */
package com.ee.library;

import android.util.Log;

public abstract class DataInfo {
    
    protected final long pointer;
    
    public DataInfo(long pointer) {
        
         Log.d("DataInfo", String.format("constructor: pointer = %d", pointer));
        
        this.pointer = pointer;
    }
    
    protected native Object get(long pointer, Object[] args);
    protected native void set(long pointer, Object[] args);
    
}
