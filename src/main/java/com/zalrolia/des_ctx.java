/*
 * Holds two package-visible arrays of 32 longs each, allocated per instance.
 */
package com.zalrolia;

class des_ctx{
	long	[] ek = new long[32];
	long	[] dk = new long[32];
};
