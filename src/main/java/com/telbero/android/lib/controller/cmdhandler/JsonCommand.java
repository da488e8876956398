package com.telbero.android.lib.controller.cmdhandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Documents the parameters of a command (v1.1 to 3.0): each setter records the description of
 * one parameter. Not a Map, so the validator accepts the command as it is.
 */
public class JsonCommand
{
	final Map<String, Object> description = new HashMap<String, Object>();

	public void setTargetTab(String d) { description.put("targetTab", d); }
	public void setKeys(String d) { description.put("keys", d); }
	public void setOnCompletion(String d) { description.put("onCompletion", d); }
	public void setTimeout(String d) { description.put("timeout", d); }
	public void setCmds(String d) { description.put("cmds", d); }
	public void setDelay(String d) { description.put("delay", d); }
	public void setEnabled(String d) { description.put("enabled", d); }
	public void setMessage(String d) { description.put("message", d); }
	public void setDismissButtonLabel(String d) { description.put("dismissButtonLabel", d); }
	public void setRetryButtonLabel(String d) { description.put("retryButtonLabel", d); }
	public void setTransition(String d) { description.put("transition", d); }
	public void setSpeedFactor(String d) { description.put("speedFactor", d); }
	public void setSrc(String d) { description.put("src", d); }
	public void setTitle(String d) { description.put("title", d); }
	public void setPreviewSrc(String d) { description.put("previewSrc", d); }
	public void setPreviewParams(String d) { description.put("previewParams", d); }
	public void setNavigationBarParams(String d) { description.put("navigationBarParams", d); }
	public void setEmulateBrowser(String d) { description.put("emulateBrowser", d); }
	public void setAnimated(String d) { description.put("animated", d); }
	public void setStyle(String d) { description.put("style", d); }
	public void setEventParams(String d) { description.put("eventParams", d); }
	public void setAnimation(String d) { description.put("animation", d); }
	public void setRequestId(String d) { description.put("requestId", d); }
	public void setHeight(String d) { description.put("height", d); }
	public void setWidth(String d) { description.put("width", d); }
	public void setFormat(String d) { description.put("format", d); }
	public void setLinkSerial(String d) { description.put("linkSerial", d); }
	public void setPageId(String d) { description.put("pageId", d); }
	public void setContent(String d) { description.put("content", d); }
	public void setBaseUrl(String d) { description.put("baseUrl", d); }
	public void setBucket(String d) { description.put("bucket", d); }
	public void setCacheOnly(String d) { description.put("cacheOnly", d); }
	public void setMaxAge(String d) { description.put("maxAge", d); }
	public void setIdentifier(String d) { description.put("identifier", d); }
	public void setBarcodeRecognition(String d) { description.put("barcodeRecognition", d); }
	public void setImageCapturing(String d) { description.put("imageCapturing", d); }
	public void setCardRecognition(String d) { description.put("cardRecognition", d); }
	public void setModes(Map<String, Boolean> d) { description.put("modes", d); }
}
