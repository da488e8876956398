package com.telbero.android.lib.model.commands.server;

/**
 * The src object is used in the {@link SGgetPage} command to specify target page id.
 */
class SGgetPageSrc {

    /**
     * holds the pageId for the required page to be loaded
     */
    @SuppressWarnings("unused")
    private String pageId = null;

    /**
     * Instantiates a new {@link SGgetPageSrc} for the {@link SGgetPage}
     *
     * @param pageId     the page id to load
     */
    public SGgetPageSrc(String pageId) {
        // The page id is stored as given, with no null or format check.
        this.pageId = pageId;

    }
}
