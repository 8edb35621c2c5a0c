// Stand-in for cocos2d-x's Cocos2dxRenderer: only the native call that starts the C++ game.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
    static native void nativeInit();
}
