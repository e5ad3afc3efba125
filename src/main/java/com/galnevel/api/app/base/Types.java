/*
 * Lists the icon kinds a CLI code suggestion can carry; SigCliSuggestion uses them for its
 * per-entry icons and its default icon.
 */
package com.galnevel.api.app.base;

public class Types {
    public static enum EnumCliSuggestionIcon {
        Method, Function, Constructor, Field, Variable, Class, Struct, Interface, Module, Property, Event, Operator, Unit, Value, Constant, Enum, EnumMember, Keyword, Text, Color, File,
        Reference, CustomColor, Folder, TypeParameter, User, Issue, Snippet
    }
}
