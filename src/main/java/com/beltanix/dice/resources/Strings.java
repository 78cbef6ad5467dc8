package com.beltanix.dice.resources;

import com.beltanix.dice.R;

public final class Strings {
  public static final int no_ogl2_header = R.string.no_ogl2_header;
  public static final int no_ogl2_message = R.string.no_ogl2_message;
  public static final int no_ogl2_close = R.string.no_ogl2_close;
  public static final int feedback_subject = R.string.feedback_subject;
  public static final int label_feedback = R.string.label_feedback;
  public static final int title_calibration = R.string.title_calibration;
  public static final int message_calibration = R.string.message_calibration;
  public static final int title_wait = R.string.title_wait;
  public static final int message_wait = R.string.message_wait;
  public static final int message_wait_calibration = R.string.message_wait_calibration;
  public static final int message_calibration_finished = R.string.message_calibration_finished;
  public static final int help_heading = R.string.help_heading;
  public static final int help_text = R.string.help_text;
}
