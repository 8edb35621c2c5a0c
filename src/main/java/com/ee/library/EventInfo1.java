/*
 * Dispatches a native event carrying one argument wrapped in a single-element array.
 */
package com.ee.library;

public class EventInfo1<ArgType> extends EventInfo {

    public EventInfo1(long pointer) {
        super(pointer);         
    }
    
    public void dispatch(ArgType arg) {
        dispatch(pointer, new Object[] { arg });
    }
    
}
