package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.common.CommandExecutor;
import com.telbero.android.lib.model.commands.SGServerCommand;

/**
 * This class is used to generate the getPage command to be sent to the server.<br/>
 * Its object creates the entire server command and makes it available for any other class as if it
 * was any other JSON object.
 */
public class SGgetPage extends SGServerCommand implements CommandExecutor {

    /**
     * holds the mSrc of the page to be loaded
     */
    private String mSrc = null;

    /**
     * Instantiates a new SGgetPage with the given source parameter as page id.
     *
     * @param getPageSrc the page source
     */
    public SGgetPage(String getPageSrc) {
        super();
        mSrc = getPageSrc;
        // Runs after mSrc is set. mSrc has no setter, so the parameters are fixed at construction.
        createAndSetParameters();
    }


    private void createAndSetParameters() {
        SGgetPageSrc srcObject = new SGgetPageSrc(mSrc);
        // Sends the command "getPage", with the page id wrapped in an SGgetPageSrc.
        super.setParametersForCompleteJson("getPage", srcObject);
    }

}
