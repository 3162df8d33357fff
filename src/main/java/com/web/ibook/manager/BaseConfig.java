/*
 * Base for configs: holds an enable flag, false by default, exposed read-only.
 */
package com.web.ibook.manager;

public class BaseConfig {
    private boolean enable = false;

    public boolean getEnable() {
        return enable;
    }
}
