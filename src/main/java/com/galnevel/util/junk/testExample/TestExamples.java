package com.galnevel.util.junk.testExample;

import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;

public class TestExamples {

	public static void writeRestriction() {
		String filePath = "/Users/sampleuser/Desktop/pkgs/test.txt";

		// Data to be written to the file
		String data = "asdfasdfsdf";

		// Create a FileWriter with auto-closeable resource to handle file operations
		try (FileWriter fileWriter = new FileWriter(filePath)) {
			// Write data to the file
			fileWriter.append(data);
		} catch (IOException e) {
			// An IOException is rethrown unchecked, so callers see a RuntimeException carrying the
			// original cause.
			throw new RuntimeException("Error writing to file", e);
		}
	}

	public static void socketRestriction() {
		// The one-element array gives a mutable slot that a lambda could write to, since captured
		// locals must be effectively final.
		Socket[] socket = { null };
	}
}
