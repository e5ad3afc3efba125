package com.galnevel.api.meta.base.dto;

/**
 * Definition of a wizard component, read from the server's form JSON.
 */
public class DefnWizard extends DefnComp {
}
