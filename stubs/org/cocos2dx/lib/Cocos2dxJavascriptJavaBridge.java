package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x JS bridge (the engine is not rebuilt here): instead of running the
 * JS in the game, it prints it, so a run shows what the game would hear.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        System.out.println("[game JS] " + value);
    }
}
