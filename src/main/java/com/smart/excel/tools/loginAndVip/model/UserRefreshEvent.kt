/*
 * Empty marker class; it carries no data, only its type.
 */
package com.smart.excel.tools.loginAndVip.model

class UserRefreshEvent
