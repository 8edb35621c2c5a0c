/*
 * Addresses a native value by one format argument: at returns a reader bound to it, and set sends
 * the value then the argument.
 */
package com.ee.library;

public class DataInfo2<DataType, FormatArg> extends DataInfo {

    public DataInfo2(long pointer) {
        super(pointer);         
    }
    
    public DataInfo1<DataType> at(FormatArg x) {
        return new DataInfo1<DataType>(pointer, x);
    }
    
    public void set(DataType value, FormatArg x) {
        set(pointer, new Object[] { value, x });
    }
    
}
