/*
 * Address entry built once from six strings and read through four getters. username and email are
 * stored but never returned by this class.
 */
package com.valdetor.jianzhu.model;

/**
 * 收货地址信息
 */
public class AddressInfo {
	private String username;
	private String name;
	private String email;
	private String phone;
	private String address;
	private String postcode;

	/**
	 * Arguments are positional strings, so callers must keep the order username, name, email,
	 * phone, address, postcode.
	 */
	public AddressInfo(String username, String name, String email,
			String phone, String address, String postcode) {
		this.username = username;
		this.name = name;
		this.email = email;
		this.phone = phone;
		this.address = address;
		this.postcode = postcode;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getPostcode() {
		return postcode;
	}
}
