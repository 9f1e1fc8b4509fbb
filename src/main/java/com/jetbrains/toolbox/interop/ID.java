/*
 * A native long handle value that defaults to zero, with NIL as the shared zero constant.
 */
package com.jetbrains.toolbox.interop;

import com.sun.jna.NativeLong;

public class ID extends NativeLong {
  public ID() {
    super(0L);
  }

  public ID(long value) {
    super(value);
  }

  public static final ID NIL = new ID(0);
}
