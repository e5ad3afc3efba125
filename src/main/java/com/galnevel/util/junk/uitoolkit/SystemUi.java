/*
 * Builds a popup menu with Exit and SignIn entries and attaches it, with an icon loaded from a
 * path under the working directory, to either the platform taskbar or the system tray. Both
 * methods compute the icon path the same way, using user.dir only when the lowercased os.name
 * contains "mac". Exit ends the JVM with status 0. SignIn opens a web page in the default browser,
 * and any failure there is printed rather than thrown.
 */
package com.galnevel.util.junk.uitoolkit;

import com.galnevel.util.plus.IOPlus;

import java.awt.Desktop;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Taskbar;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.io.File;
import java.net.URI;

public class SystemUi {
	private static void setTaskBar() {

		String appPath = null;

		// The OS string comes lowercased from DiskManagement, so a name such as "Mac OS X"
		// matches.
		if (DiskManagement.getOSType().contains("mac")) {
			String path = System.getProperty("user.dir");
			appPath = path + "Applications/Drive.app/Contents/app/resources/";
		}

		String iconPath = appPath + "drive.png";

		IOPlus.write(new File("/tmp/sample.txt"), iconPath);
		Image iconImage = Toolkit.getDefaultToolkit().getImage(iconPath);
		Image trayImage = Toolkit.getDefaultToolkit().getImage(iconPath);

		// creating a popup menu
		PopupMenu popupMenu = new PopupMenu();
		MenuItem exitMenuItem = new MenuItem("Exit");
		MenuItem openSignin = new MenuItem("SignIn");

		// action listener for exitMenuItem which will terminate the java program
		exitMenuItem.addActionListener((e) -> System.exit(0));
		// Errors from URI parsing and from Desktop.browse are caught and printed, so the menu
		// action never propagates an exception.
		openSignin.addActionListener((e) -> {
			try {
				URI uri = new URI("https://web.sample.example/signIn");
				Desktop.getDesktop().browse(uri);
			} catch (Exception ex) {
				System.out.println("Error opening URL: " + ex.getMessage());
			}
		});

		// adding the menu items to the popupMenu
		popupMenu.add(exitMenuItem);
		popupMenu.add(openSignin);

		// creating the taskbar and adding the icon to it
		Taskbar taskbar = Taskbar.getTaskbar();
		// Taskbar.getTaskbar() throws UnsupportedOperationException on platforms without taskbar
		// support, so this only completes where a taskbar is available.
		taskbar.setMenu(popupMenu);
		taskbar.setIconImage(iconImage);
	}

	private static void setSystemTray() {

		String appPath = null;

		if (DiskManagement.getOSType().contains("mac")) {
			String path = System.getProperty("user.dir");
			appPath = path + "Applications/Drive.app/Contents/app/resources/";
		}

		String iconPath = appPath + "drive1.png";

		// Without tray support no icon or menu is built; only a message is printed.
		if (SystemTray.isSupported()) {
			SystemTray tray = SystemTray.getSystemTray();
			Image iconImage = Toolkit.getDefaultToolkit().getImage(iconPath);

			TrayIcon trayIcon = new TrayIcon(iconImage, "Drive");
			trayIcon.setToolTip("Drive");

			PopupMenu popupMenu = new PopupMenu();
			MenuItem exitMenuItem = new MenuItem("Exit");
			MenuItem openSignin = new MenuItem("SignIn");

			exitMenuItem.addActionListener((e1) -> System.exit(0));
			openSignin.addActionListener(e -> {
				try {
					URI uri = new URI("https://web.sample.example/signIn");
					Desktop.getDesktop().browse(uri);
				} catch (Exception ex) {
					System.out.println("Error opening URL: " + ex.getMessage());
				}
			});
			
			popupMenu.add(exitMenuItem);
			popupMenu.add(openSignin);
			trayIcon.setPopupMenu(popupMenu);
			try {
				// SystemTray.add throws AWTException when the tray is unavailable and
				// IllegalArgumentException when the same icon is added twice; both are caught and
				// printed.
				tray.add(trayIcon);
			} catch (Exception e) {
				System.out.println("Error adding tray icon: " + e.getMessage());
			}
		} else {
			System.out.println("System tray is not supported");
		}
	}

}
