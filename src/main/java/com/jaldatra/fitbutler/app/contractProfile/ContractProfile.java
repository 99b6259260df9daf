/*
 * Server answer to a profile check; PackageActivity lists missing when complete is false.
 */
package com.jaldatra.fitbutler.app.contractProfile;

import java.util.List;

/** Whether the member's profile holds what a contract needs, and what it still lacks. */
public class ContractProfile {
    public boolean complete;
    public List<String> missing;
}
