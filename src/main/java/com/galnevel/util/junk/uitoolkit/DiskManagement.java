package com.galnevel.util.junk.uitoolkit;

import java.io.File;

public class DiskManagement {
	public static String getOSType() {
		// System property to get the OS used
		return System.getProperty("os.name").toLowerCase();
	}

	public static boolean isWindows(String OS) {
		// Checking if OS is windows
		return OS.contains("win");
	}

	public static boolean isMac(String OS) {
		// Checking if OS is mac
		return OS.contains("mac");
	}

	public static boolean isUnix(String OS) {
		// Checking if OS is unix or linux
		return (OS.contains("nix") || OS.contains("nux") || OS.contains("aix"));
	}

	public static boolean isSolaris(String OS) {
		// Checking if OS is solaris
		return OS.contains("sunos");
	}

	/**
	 * Anything that is not Windows falls back to the root "/", so Solaris and unknown systems also
	 * get "/".
	 */
	public static String getPath(String OS) {
		// returning respective location of disk for different OS
		if (isMac(OS) || isUnix(OS)) {
			String currentDirectory = "/";
			return currentDirectory;
		} else if (isWindows(OS)) {
			return "C:";
		} else {
			String currentDirectory = "/";
			return currentDirectory;
		}
	}

	/**
	 * Sizes are in bytes; File reports 0 for a path that does not name a partition.
	 */
	public static long getSpace(String path, SpaceType type) {
		File disk = new File(path);
		long size;
		switch (type) {
			case Total :
				size = disk.getTotalSpace();
				break;
			case Free :
				size = disk.getFreeSpace();
				break;
			case Usable :
				size = disk.getUsableSpace();
				break;
			default :
				// Unreachable with the three current constants; returns 0 if a constant is added
				// without a case here.
				size = 0L;
				break;
		}

		return size;
	}
	public enum SpaceType {
		Total, Free, Usable
	}
	
	
}
