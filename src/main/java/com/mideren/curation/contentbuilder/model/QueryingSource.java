/*
 * Pairs a display label with a function that rewrites a search query for one source; toString
 * returns only the label, so rendering the object as text shows that label.
 */
package com.mideren.curation.contentbuilder.model;

import java.util.function.Function;

public class QueryingSource
{
    private final String                label;
    private final Function<String, String> queryEnhancer;

    public QueryingSource(String label, Function<String, String> queryEnhancer)
    {
        this.label = label;
        this.queryEnhancer = queryEnhancer;
    }

    public Function<String, String> getQueryEnhancer()
    {
        return queryEnhancer;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
