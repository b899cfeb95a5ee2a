/*
 * Declares a BaseBean subtype that adds no fields or methods of its own.
 */
package com.calrovel.wmb.bean.good;

import com.calrovel.wmb.bean.BaseBean;

public class ServiceBean extends BaseBean
{
}
