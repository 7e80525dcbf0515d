/*
 * Lazily creates one shared SecureRandom and returns it to every caller. A volatile field with
 * double-checked locking ensures only one instance is created across threads.
 */
package app.core;

import java.security.SecureRandom;
import java.util.Random;

public abstract class SecureRandomProvider {
 private static volatile Random instance;
 private static final Object LOCK = new Object();

 public static Random getSecureRandom() {
  return getOrCreate(SecureRandom.class);
 }

 private static Random getOrCreate(Class clazz) {
  if (instance == null) {
   synchronized (LOCK) {
    if (instance == null) {
     try {
      // If creation throws, the exception is dropped and null is returned. The next call then
      // tries again.
      instance = (Random) clazz.newInstance();
     } catch (Exception ignored) { }
    }
   }
  }
  return instance;
 }
}
