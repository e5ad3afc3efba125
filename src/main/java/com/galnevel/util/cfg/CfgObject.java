/*
 * Base for configuration sections that Gson fills and Cfg then validates through init.
 */
package com.galnevel.util.cfg;

import com.galnevel.util.gson.GsonDto;

abstract class CfgObject extends GsonDto {

  protected abstract void init(Cfg cfg);
}
