package com.galnevel.api.meta.base.dto;

/**
 * Definition of a studioBuildArgBinder component, read from the server's form JSON.
 */
public class DefnStudioBuildArgBinder extends DefnField {
}
