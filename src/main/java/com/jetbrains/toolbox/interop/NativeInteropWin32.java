/*
 * Declares the calls into a native Windows interop library covering remote-session and connection
 * checks, shell link files, Explorer selection, a folder picker, Visual Studio instance
 * enumeration, tray icons with notifications, theme-change callbacks and window shadows. INSTANCE
 * loads that library with JNA's Unicode options only when OS reports Windows. On other systems it
 * is an anonymous implementation whose methods do nothing and return fixed values. The Pointer
 * returned by showTrayIcon is the id that removeTrayIcon, showNotification and
 * withTrayIconLocation take.
 */
package com.jetbrains.toolbox.interop;

import com.jetbrains.toolbox.OS;
import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.win32.W32APIOptions;

public interface NativeInteropWin32 extends Library {

  /**
   * Off Windows, this implementation reports no remote desktop session and an unrestricted
   * connection, and it returns false or null from the actions.
   */
  NativeInteropWin32 INSTANCE = OS.INSTANCE.isWindows() ?
    Native.load("jetbrains-toolbox-interop", NativeInteropWin32.class, W32APIOptions.UNICODE_OPTIONS) :
    new NativeInteropWin32() {
      @Override
      public boolean isRemoteDesktopSession() {
        return false;
      }

      @Override
      public boolean isUnrestrictedConnection() {
        return true;
      }

      @Override
      public boolean openExplorerAndSelect(WString exePath) {
        return false;
      }

      @Override
      public boolean processHasAtLeastOneVisibleWindow(long processId) {
        return false;
      }

      @Override
      public boolean createLnkFile(WString lnkFile, WString targetPath, WString args) {
        return false;
      }

      @Override
      public LnkInfo readLnkFile(WString lnkFile) {
        // Returns an empty LnkInfo rather than null, so callers off Windows still get an object.
        return new LnkInfo();
      }

      @Override
      public void freeLnkInfo(LnkInfo lnkInfo) {}

      @Override
      public boolean enumerateVisualStudio2017PlusInstances(NativeInteropWin32.VisualStudio2017InstanceCallback callback) {
        return false;
      }

      @Override
      public Pointer showTrayIcon(WString tooltip, WString icon, TrayIconQuitCallback onQuit, TrayIconCallback onClick) {
        // A null id means no icon was created, and the tray methods below ignore the id they are
        // given.
        return null;
      }

      @Override
      public void removeTrayIcon(Pointer id) {

      }

      @Override
      public void showNotification(Pointer id, WString title, WString content) {

      }

      @Override
      public void onThemeChange(ThemeCallback callback) {

      }

      @Override
      public void enableVistaShadow(WinDef.HWND window) {

      }

      @Override
      public WString selectFolder(WinDef.HWND parent, WString directoryPath) {
        // Hands back the given starting directory unchanged, without showing any dialog.
        return directoryPath;
      }

      @Override
      public void withTrayIconLocation(Pointer id, TrayIconLocationCallback callback) {

      }
    };

  boolean isRemoteDesktopSession();
  boolean isUnrestrictedConnection();
  boolean openExplorerAndSelect(WString exePath);
  boolean processHasAtLeastOneVisibleWindow(long pid);
  boolean createLnkFile(WString lnkFile, WString targetPath, WString args);
  LnkInfo readLnkFile(WString lnkFile);
  void freeLnkInfo(LnkInfo info);
  WString selectFolder(WinDef.HWND parent, WString directoryPath);
  /**
   * The enumeration calls this once for each instance it finds, passing four wide strings.
   */
  interface VisualStudio2017InstanceCallback extends Callback {
    void invoke(WString path, WString version, WString name, WString installerPath);
  }
  boolean enumerateVisualStudio2017PlusInstances(VisualStudio2017InstanceCallback callback);


  Pointer showTrayIcon(WString tooltip, WString icon, TrayIconQuitCallback onQuit, TrayIconCallback onClick);
  void removeTrayIcon(Pointer id);
  void showNotification(Pointer id, WString title, WString content);
  void withTrayIconLocation(Pointer id, TrayIconLocationCallback callback);
  void onThemeChange(ThemeCallback callback);
  void enableVistaShadow(WinDef.HWND window);
}
