package com.talnoro.ghTester.changemanagement;

import java.util.UUID;

/**
 * Stand-in for the host's CMIntegration: one configured integration, owned by its provider.
 */
public interface CMIntegration {

	CMIntegrationProvider getProvider();

	UUID getUUID();
}
