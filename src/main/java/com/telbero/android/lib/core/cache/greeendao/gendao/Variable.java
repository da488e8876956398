package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * A client variable.
 */
public class Variable {

    public Long id;
    public String name;
    public String value;
    public String namespace;
}
