package com.calrovel.widget.datepicker;

/** Only held as a field type by ServeOrderActivty, which never creates one. */
public class CustomDatePicker {
}
