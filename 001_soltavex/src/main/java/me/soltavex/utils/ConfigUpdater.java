/*
 * Declares a static update method whose body does nothing, so calling it reads and writes no
 * files.
 */
package me.soltavex.utils;

public class ConfigUpdater {

    public static void update() {
    }

}
