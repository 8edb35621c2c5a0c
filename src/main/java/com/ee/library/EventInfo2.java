/*
 * Dispatches a native event with two arguments, passed in declaration order as a two-element
 * array.
 */
package com.ee.library;

public class EventInfo2<ArgType1, ArgType2> extends EventInfo {

    public EventInfo2(long pointer) {
        super(pointer);         
    }
    
    public void dispatch(ArgType1 arg1, ArgType2 arg2) {
        dispatch(pointer, new Object[] { arg1, arg2 });
    }
    
}
