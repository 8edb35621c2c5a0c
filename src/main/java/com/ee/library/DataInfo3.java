/*
 * Addresses a native value by two format arguments: at returns a reader bound to both, and set
 * sends the value then both arguments.
 */
package com.ee.library;

public class DataInfo3<DataType, FormatArg1, FormatArg2> extends DataInfo {
    
    public DataInfo3(long pointer) {
        super(pointer);         
    }
    
    public DataInfo1<DataType> at(FormatArg1 x, FormatArg2 y) {
        return new DataInfo1<DataType>(pointer, x, y);
    }
    
    public void set(DataType value, FormatArg1 x, FormatArg2 y) {
        set(pointer, new Object[] { value, x, y });
    }
    
}
