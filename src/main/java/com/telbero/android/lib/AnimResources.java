package com.telbero.android.lib;

public final class AnimResources {
    public static final int sg_fade_in = R.anim.sg_fade_in;
    public static final int sg_fade_out = R.anim.sg_fade_out;
    public static final int sg_pull_down_in = R.anim.sg_pull_down_in;
    public static final int sg_pull_down_out = R.anim.sg_pull_down_out;
    public static final int sg_push_up_in = R.anim.sg_push_up_in;
    public static final int sg_push_up_out = R.anim.sg_push_up_out;
    public static final int sg_slide_in_left = R.anim.sg_slide_in_left;
    public static final int sg_slide_in_right = R.anim.sg_slide_in_right;
    public static final int sg_slide_out_left = R.anim.sg_slide_out_left;
    public static final int sg_slide_out_right = R.anim.sg_slide_out_right;

}
