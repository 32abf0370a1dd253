/*
 * Declaration order defines which roles a role includes: its list holds its own name and every
 * role declared after it, so ADMIN yields all three and USER yields USER and ANONYM.
 */
package de.zenvatra.security;

import java.util.LinkedList;
import java.util.List;

public enum SecurityRole {

	ADMIN, USER, ANONYM;

	public List<String> getRoles() {
		List<String> roles = new LinkedList<>();
		SecurityRole[] allRoles = SecurityRole.values();
		for(int i = this.ordinal(); i < allRoles.length; i++) {
			roles.add(allRoles[i].name());
		}
		return roles;
	}
}
