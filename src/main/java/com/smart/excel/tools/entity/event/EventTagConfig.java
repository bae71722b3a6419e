/*
 * Tag constants for EventBusBean. The values must stay distinct so that receivers can tell events
 * apart.
 */
package com.smart.excel.tools.entity.event;

public interface EventTagConfig {

    int TAG_TEST_SUCCESS = 10000;

    int TAG_REFRESH_USER_STATUS = 99999;
}
