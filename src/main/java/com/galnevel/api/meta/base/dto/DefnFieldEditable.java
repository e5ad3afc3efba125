package com.galnevel.api.meta.base.dto;

/**
 * A field whose value the user can enter; also the defn class of kinds with no class of their own.
 */
public class DefnFieldEditable extends DefnField {
}
