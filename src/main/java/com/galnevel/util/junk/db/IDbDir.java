/*
 * A public class with no fields, constructors or methods of its own.
 */
package com.galnevel.util.junk.db;

public class IDbDir {
}
