// Stand-in for the unserved NetBeans wizard library: only what this project calls is provided.
package org.netbeans.modules.wizard;

import java.util.HashMap;

/**
 * The settings collected by a wizard: the value of each named component of its pages, under the
 * component's name.
 */
public class MergeMap extends HashMap<String, Object> {
}
