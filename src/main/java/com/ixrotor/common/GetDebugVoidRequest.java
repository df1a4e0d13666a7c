/*
 * An empty request type with no fields or methods beyond the implicit no-arg constructor.
 */
package com.ixrotor.common;

public class GetDebugVoidRequest {
	
}
