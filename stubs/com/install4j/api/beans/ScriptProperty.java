// Stands in for install4j's com.install4j.api.beans.ScriptProperty (no registry serves install4j).
// install4j compiles the script a project gives for a bean property; here the screens only pass the
// property along, so it is just the type.
package com.install4j.api.beans;

public class ScriptProperty {
}
