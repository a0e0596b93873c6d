/*
 * Audits four operations of ServiceConfigurationImpl (add, remove, update and move) by weaving
 * advice around their execution. For each operation, a pointcut binds the call's arguments. The
 * before-advice builds a localized activity message from those arguments and opens an activity
 * with startUserActivity. The matching after-returning or after-throwing advice then closes it
 * with writeUserActivity(true) or writeUserActivity(false). So every audited call starts first and
 * ends with exactly one of the two writes.
 */
package com.valmeto.isp.domainconfigurationservice.injection;

import com.valmeto.isp.corecommon.exceptions.UserException;
import com.valmeto.isp.domainconfigurationservice.DcsMsg;
import com.valmeto.isp.metadata.domainconfigurationservice.ApplicationService;
import com.valmeto.isp.metadata.domainconfigurationservice.DomainObjType;
import com.valmeto.messages.InfaMessage;
import com.valmeto.products.isp.coreservices.logservice.logserviceclient.audit.AbstractAuditAspect;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ServiceConfAuditAspect extends AbstractAuditAspect {
    /**
     * Created eagerly, so every piece of advice for every join point runs on this one object and
     * shares whatever state it inherits.
     */
    private static final ServiceConfAuditAspect INSTANCE = new ServiceConfAuditAspect();

    /** @return the one instance of this aspect, the one that the woven advice runs on */
    public static ServiceConfAuditAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * args(service, destPath) matches only calls with exactly two arguments of these types, such
     * as addService(ApplicationService, String); an addService of any other arity is not audited.
     */
    @Pointcut(" execution(* com.valmeto.isp.domainconfigurationservice.ServiceConfigurationImpl.addService(..))" +
            " && args(service, destPath)")
    private void logAddServiceAudit(ApplicationService service, String destPath) {
    }

    @Before("logAddServiceAudit(service, destPath)")
    public void logAddServiceAuditStart(ApplicationService service, String destPath) throws UserException {
        // The message is the ACTIVITY_ADD_OBJECT template filled with the service name and the
        // type SERVICE; destPath is bound but does not appear in it.
        Object[] args = {service.getName(), DomainObjType.SERVICE};
        InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_ADD_OBJECT, args);
        // Before-advice runs ahead of the method body, so a UserException thrown here reaches the
        // caller and addService does not run.
        startUserActivity(msg);
    }

    @AfterReturning("logAddServiceAudit(service, destPath)")
    public void logAddServiceAuditSuccess(ApplicationService service, String destPath) {
        writeUserActivity(true);
    }

    /**
     * Runs only when addService throws; the exception still propagates after the failure is
     * recorded.
     */
    @AfterThrowing("logAddServiceAudit(service, destPath)")
    public void logAddServiceAuditFailed(ApplicationService service, String destPath) {
        writeUserActivity(false);
    }

    /**
     * Matches only single-argument calls, so a removal is recorded by name alone.
     */
    @Pointcut(" execution(* com.valmeto.isp.domainconfigurationservice.ServiceConfigurationImpl.removeService(..))" +
            " && args(serviceName)")
    private void logRemoveServiceAudit(String serviceName) {
    }

    @Before("logRemoveServiceAudit(serviceName)")
    public void logRemoveServiceAuditStart(String serviceName) throws UserException {
        Object[] args = {serviceName, DomainObjType.SERVICE};
        InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_REMOVE_OBJECT, args);
        startUserActivity(msg);
    }

    @AfterReturning("logRemoveServiceAudit(serviceName)")
    public void logRemoveServiceAuditSuccess(String serviceName) {
        writeUserActivity(true);
    }

    @AfterThrowing("logRemoveServiceAudit(serviceName)")
    public void logRemoveServiceAuditFailed(String serviceName) {
        writeUserActivity(false);
    }

    /**
     * Binds one ApplicationService argument, so only one-parameter updateService calls are
     * audited.
     */
    @Pointcut(" execution(* com.valmeto.isp.domainconfigurationservice.ServiceConfigurationImpl.updateService(..))" +
            " && args(service)")
    private void logUpdateServiceAudit(ApplicationService service) {
    }

    @Before("logUpdateServiceAudit(service)")
    public void logUpdateServiceAuditStart(ApplicationService service) throws UserException {
        Object[] args = {service.getName(), DomainObjType.SERVICE};
        InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_UPDATE_OBJECT, args);
        startUserActivity(msg);
    }

    @AfterReturning("logUpdateServiceAudit(service)")
    public void logUpdateServiceAuditSuccess(ApplicationService service) {
        writeUserActivity(true);
    }

    @AfterThrowing("logUpdateServiceAudit(service)")
    public void logUpdateServiceAuditFailed(ApplicationService service) {
        writeUserActivity(false);
    }

    @Pointcut(" execution(* com.valmeto.isp.domainconfigurationservice.ServiceConfigurationImpl.moveObj(..))" +
            " && args(objName, srcPath, destPath)")
    private void logMoveObjAudit(String objName, String srcPath, String destPath) {
    }

    @Before("logMoveObjAudit(objName, srcPath, destPath)")
    public void logMoveObjAuditStart(String objName, String srcPath, String destPath) throws UserException {
        // The message names the object and its destination only; srcPath is bound but unused, and
        // the type is always SERVICE.
        Object[] args = {objName, DomainObjType.SERVICE, destPath};
        InfaMessage msg = DcsMsg.getInfaMessage(DcsMsg.ACTIVITY_MOVE_OBJECT, args);
        startUserActivity(msg);
    }

    @AfterReturning("logMoveObjAudit(objName, srcPath, destPath)")
    public void logMoveObjAuditSuccess(String objName, String srcPath, String destPath) {
        writeUserActivity(true);
    }

    @AfterThrowing("logMoveObjAudit(objName, srcPath, destPath)")
    public void logMoveObjAuditFailed(String objName, String srcPath, String destPath) {
        writeUserActivity(false);
    }
}
