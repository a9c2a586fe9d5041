/*
 * Declares five enum constants, in order from LevelDebug to LevelNone.
 */
package com.ralvovio.demo;

public enum LogLevel {

  LevelDebug,
  LevelInfo,
  LevelWarning,
  LevelError,
  LevelNone

}
