package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;

import java.util.Collection;
import java.util.List;

/**
 * Grid operations on the domain metadata. Grid names are unique in the domain.
 */
public interface GridConfiguration
{
	void addGrid(Grid grid, String destFolderPath) throws DuplicateEntryException, ObjectNotFoundException, ISPException;

	Grid getGrid(String gridName) throws ObjectNotFoundException;

	List<String> listGridNames();

	void updateGrid(Grid grid) throws ObjectNotFoundException, ISPException;

	void removeGrid(String gridName) throws ObjectNotFoundException, ISPException;

	/** @return the services that run on the grid, empty when none */
	Collection<ApplicationService> listServicesWithGrid(String gridName);
}
