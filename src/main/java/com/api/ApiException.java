/*
 * Fault type, built on Axis's AxisFault, that the SMS client's calls declare.
 */
package com.api;

import java.io.Serializable;

import org.apache.axis.AxisFault;

public class ApiException  extends AxisFault implements Serializable{
}
