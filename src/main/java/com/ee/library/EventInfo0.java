/*
 * Dispatches a native event with no arguments, sent as an empty array.
 */
package com.ee.library;

public class EventInfo0 extends EventInfo {
    
    public EventInfo0(long pointer) {
        super(pointer);
    }
    
    public void dispatch() {
        dispatch(pointer, new Object[0]);
    }

}
