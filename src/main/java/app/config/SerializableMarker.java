/*
 * Empty class that implements Serializable and declares no fields or methods.
 */
package app.config;

import java.io.Serializable;

public class SerializableMarker implements Serializable
{
	
}
