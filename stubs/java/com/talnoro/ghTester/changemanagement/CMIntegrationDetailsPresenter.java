package com.talnoro.ghTester.changemanagement;

/**
 * Stand-in for the host's CMIntegrationDetailsPresenter: the presenter behind a provider's details
 * screen.
 */
public interface CMIntegrationDetailsPresenter {
}
