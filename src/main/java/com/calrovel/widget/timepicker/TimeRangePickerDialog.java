package com.calrovel.widget.timepicker;

/** Only held as a field type by ServeOrderActivty, which never creates one. */
public class TimeRangePickerDialog {
}
