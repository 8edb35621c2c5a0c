/*
 * Dispatches a native event with three arguments, passed in declaration order as a three-element
 * array to the native dispatch.
 */
package com.ee.library;

public class EventInfo3<ArgType1, ArgType2, ArgType3> extends EventInfo {
    
    public EventInfo3(long pointer) {
        super(pointer);         
    }
    
    public void dispatch(ArgType1 arg1, ArgType2 arg2, ArgType3 arg3) {
        dispatch(pointer, new Object[] { arg1, arg2, arg3 });
    }
    
}
