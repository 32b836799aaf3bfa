/*
 * Empty marker interface: it declares no methods, so implementing it adds no contract.
 */
package com.netease.lbsservices.teacher.ui.IView;

public interface IDefaultView {
}
