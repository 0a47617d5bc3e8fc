/*
 * Holds an int action, a set of tags, an alias and the isAliasAction flag, and renders all four
 * through toString with the alias quoted.
 */
package com.bravavan.card_detective.bean;

import java.util.Set;

public class TagAliasBean {
    public int action;
    public Set<String> tags;
    public String alias;
    public boolean isAliasAction;

    @Override
    public String toString() {
        return "TagAliasBean{" +
                "action=" + action +
                ", tags=" + tags +
                ", alias='" + alias + '\'' +
                ", isAliasAction=" + isAliasAction +
                '}';
    }
}
