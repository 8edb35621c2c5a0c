/*
 * Stores a native pointer and declares the native dispatch that the typed subclasses call with
 * their arguments packed in an array.
 */
package com.ee.library;

import android.util.Log;

public abstract class EventInfo {
    
    protected final long pointer;
    
    public EventInfo(long pointer) {
        
         Log.d("DataInfo", String.format("constructor: pointer = %d", pointer));
        
        this.pointer = pointer;
    }
    
    protected native void dispatch(long pointer, Object[] args);
    
}
